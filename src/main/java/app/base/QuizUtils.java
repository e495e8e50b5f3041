/*
 * Static helpers for quiz building. They draw random questions, decode Base64 images, check
 * network state, and compare or edit answer strings separated by "、".
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.alneren.mytools.Bean;

import java.util.ArrayList;
import java.util.Random;

public final class QuizUtils {

    /**
     * 随机出题
     *
     * @param allBeans   题库
     * @param picked     出题数组
     * @param quesNum    出题数量
     * @param startIndex 题号起始偏移
     */
    public static void pickRandomQuestions(ArrayList allBeans, ArrayList picked, int quesNum, int startIndex) {
        // Draws random positions from a working copy of the bank. A Bean already in picked is
        // redrawn (i-- repeats the same slot). Otherwise a copy is added with No set to i +
        // startIndex, so with startIndex 10 and quesNum 3 the numbers are "11", "12" and "13".
        Random idRand = new Random();
        ArrayList<Bean> temp = new ArrayList<>(allBeans);
        int id;
        for (int i = 1; i <= quesNum; i++) {
            id = idRand.nextInt(temp.size());
            Bean item = temp.get(id);
            if (!picked.contains(item)) {
                Bean copy = new Bean(item);
                temp.remove(copy);
                copy.No = i + startIndex + "";
                picked.add(copy);
            } else {
                i--;
            }
        }
    }

    /**
     * 将本地显示图片的源码字符串转换为Bitmap
     *
     * @param bitmapString 源码字符串
     * @return 转化好的Bitmap
     */
    public static Bitmap decodeBitmap(String bitmapString) {
        // NO_WRAP decodes Base64 text without line breaks. BitmapFactory returns null if the bytes
        // are not a supported image.
        byte[] bytes = Base64.decode(bitmapString, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns false when context is null or there is no active network. Otherwise it returns
     * whether that network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Ignores order but compares counts. For example, "A、C" against "C、A" is true, while "A、B"
     * against "A" is false because the counts differ. Each piece of dest is checked as a substring
     * of the whole src string.
     */
    public static boolean containsAll(String src, String dest) {
        String[] destArr = dest.split("、");
        String[] srcArr = src.split("、");
        if (srcArr.length == destArr.length) {
            for (String s : destArr) {
                if (!src.contains(s)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the first piece that equals item, then rejoins the rest with "、". For example,
     * removeItem("A、B、C", "B") gives "A、C". If item is absent, itemIndex stays -1 and every piece
     * is kept.
     */
    public static String removeItem(String src, String item) {
        String[] srcArr = src.split("、");
        int itemIndex = -1;
        for (int i = 0; i < srcArr.length; i++) {
            if (item.equals(srcArr[i])) {
                itemIndex = i;
                break;
            }
        }
        String result = "";
        for (int i = 0; i < srcArr.length; i++) {
            if (i != itemIndex) {
                result += (srcArr[i] + "、");
            }
        }
        // The loop adds a separator after every kept piece, so the last one is cut off here.
        if (result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
