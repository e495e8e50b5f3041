/*
 * Orders Bean objects by their No field (numerically when both are numbers), placing beans with a null No after all
 * others.
 */
package app.listener;

import com.alneren.mytools.Bean;
import com.alneren.tzzy.PracticeActivity;

import java.util.Comparator;

// 按题号排序的Bean比较器
public final class BeanNoComparator implements Comparator {
	// 比较两个Bean的题号，题号为空的排在后面
	@Override
	public final int compare(Object first, Object second) {
		Bean id1 = (Bean) first;
		Bean id2 = (Bean) second;
		int unused = PracticeActivity.ZERO;
		// For example, No values b, null, a sort to a, b, null, and two nulls compare as equal.
		if (id1.No == null && id2.No == null) {
			return 0;
		} else if (id1.No == null) {
			return 1;
		} else {
			if (id2.No == null)
				return -1;
			if (id1.No.matches("\\d+") && id2.No.matches("\\d+"))
				return Long.compare(Long.parseLong(id1.No), Long.parseLong(id2.No));
			return id1.No.compareTo(id2.No);
		}
	}
}
