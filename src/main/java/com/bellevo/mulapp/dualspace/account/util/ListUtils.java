/*
 * Holds static helpers for plain and copy-on-write lists. Each helper works in place on the list
 * it is given.
 */
package com.bellevo.mulapp.dualspace.account.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListUtils {
    
    /**
     * 移除List中的重复元素。
     * 
     * 如果有相同的元素，后面的元素会覆盖前面的。
     * 
     * 如：
     * 
     * A, B, C, D, E, B, D
     * 
     * 去重后 A, C, E, B, D
     */
    public static void removeDuplicates(List list){
        // Duplicates are detected through equals and hashCode. When an element appears again, its
        // earlier copy is moved to the end, so the position of its last occurrence wins.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element)){
                newList.add(element);
            }else{
                newList.remove(element);
                newList.add(element);
            }
            
        }
        // Writes the result back into the caller's list, which therefore must support clear and
        // addAll.
        list.clear();
        list.addAll(newList);
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static void sortCopyOnWriteList(CopyOnWriteArrayList list, Comparator comparator) {
        // Sorts a snapshot outside the list, then replaces the contents with clear and addAll as
        // two separate writes.
        List result = Arrays.asList(list.toArray());
        Collections.sort(result, comparator);
        list.clear();
        list.addAll(result);
    }
}
