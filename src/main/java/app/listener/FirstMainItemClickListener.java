/*
 * Turns a tap on a type list entry into either a new MainActivity screen or an exam page,
 * depending on the global Myapp.appMode. It builds a label of the form "<item name>:<type name>",
 * reading the type name from a SafetyData table whose row is the activity's selectedIndex and
 * whose column is the tapped position.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.base.SafetyData;
import app.toast.ToastUtil;

import com.alneren.tzzy.FirstMainActivity;
import com.alneren.tzzy.MainActivity;
import com.alneren.tzzy.Myapp;

public final class FirstMainItemClickListener implements AdapterView.OnItemClickListener {
    public final FirstMainActivity activity;

    public FirstMainItemClickListener(FirstMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String title;
        FirstMainActivity instance = activity;

        // Modes 3 and 4 read productionUnitTypes, mode 6 reads specialEquipmentTypes, and every
        // other mode reads hazardousJobTypes.
        if (Myapp.appMode == 3 || Myapp.appMode == 4) {
            title = instance.items.get(instance.selectedIndex).title + ":" + SafetyData.productionUnitTypes[instance.selectedIndex][position];
        } else if (Myapp.appMode == 6) {
            title = instance.items.get(instance.selectedIndex).title + ":" + SafetyData.specialEquipmentTypes[instance.selectedIndex][position];

        } else {
            title = instance.items.get(instance.selectedIndex).title + ":" + SafetyData.hazardousJobTypes[instance.selectedIndex][position];
        }

        // In mode 6, entries (6, 0) and (8, 1) have no questions, so only a toast saying the bank
        // holds 0 questions is shown.
        if (Myapp.appMode == 6 && (instance.selectedIndex == 6 && position == 0
                || instance.selectedIndex == 8 && position == 1)) {

            ToastUtil.normal(activity, "很抱歉目前该题库数目为0!", Toast.LENGTH_SHORT).show();
        } else {
            if (Myapp.appMode == 6) {
                // Shows the text after the first colon, which is the type name as long as the item
                // name has no colon. The part and chapter extras pass selectedIndex and position
                // on to MainActivity.
                ToastUtil.normal(activity, title.split(":")[1], Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("part", instance.selectedIndex);
                intent.putExtra("chapter", position);
                activity.startActivity(intent);
            } else {
                activity.openExamPage(title);
            }
        }
    }
}
