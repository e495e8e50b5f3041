/*
 * Orders Bean objects by their No field (numerically when both are numbers), placing beans with a null No after all
 * others.
 */
package app.listener;

import com.alneren.mytools.Bean;

import java.util.Comparator;

// 按题号排序的Bean比较器
public final class BeanNoComparator implements Comparator {
	// 比较两个Bean的题号，题号为空的排在后面
	@Override
	public final int compare(Object first, Object second) {
		Bean bean1 = (Bean) first;
		Bean bean2 = (Bean) second;
		// For example, No values b, null, a sort to a, b, null, and two nulls compare as equal.
		if (bean1.No == null && bean2.No == null) {
			return 0;
		} else if (bean1.No == null) {
			return 1;
		} else {
			if (bean2.No == null)
				return -1;
			if (bean1.No.matches("\\d+") && bean2.No.matches("\\d+"))
				return Long.compare(Long.parseLong(bean1.No), Long.parseLong(bean2.No));
			return bean1.No.compareTo(bean2.No);
		}
	}
}
