/*
 * Converts lock patterns and integer lists to and from strings. Steps are separated by "-", and
 * each pattern cell is written as row,column. Parsing and formatting share the same separators, so
 * the output of patternToString can be read back by parsePatternString.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.applock.view.pattern.LockPatternView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PatternSerializer {

    private static final String STEP_SEPARATOR = "-";
    private static final String CELL_SEPARATOR = ",";

    public static List<LockPatternView.Cell> parsePatternString(String patternString){
        List<LockPatternView.Cell> patternCells=new ArrayList<LockPatternView.Cell>();

        if(TextUtils.isEmpty(patternString))
            return patternCells;

        String[] cells=patternString.split(STEP_SEPARATOR);
        if(cells.length==0)
            return patternCells;

        String[] cellValues;
        for(String cell:cells){
            // A step without exactly one comma is skipped silently. A non-numeric row or column
            // throws NumberFormatException.
            cellValues=cell.split(CELL_SEPARATOR);
            if(cellValues.length!=2)
                continue;
            String x=cellValues[0];
            String y=cellValues[1];
            patternCells.add(LockPatternView.Cell.of(Integer.parseInt(x),Integer.parseInt(y)));
        }
        return patternCells;
    }

    /**
     * Three diagonal cells give "0,0-1,1-2,2". A null or empty pattern gives "".
     */
    public static String patternToString(List<LockPatternView.Cell> pattern){
        if(pattern==null){
            return "";
        }
        StringBuilder patternStrBuilder=new StringBuilder();
        int size=pattern.size();
        for(int i=0;i<size;i++){
            LockPatternView.Cell cell=pattern.get(i);
            patternStrBuilder.append(cell.getRow());
            patternStrBuilder.append(CELL_SEPARATOR);
            patternStrBuilder.append(cell.getColumn());

            //不是最后一个
            if(i!=size-1){
                patternStrBuilder.append(STEP_SEPARATOR);
            }
        }
        return patternStrBuilder.toString();
    }

    /**
     * string format:[int-int-int-...]
     * no limit size
     * @param list
     * @return
     */
    public static List<Integer> parseIntList(String list){
        List<Integer> appsList=new LinkedList<Integer>();

        if(TextUtils.isEmpty(list))
            return appsList;

        // "3-7-12" gives [3, 7, 12]. Values must be non-negative to read back, because "-" is also
        // the separator, and any part that is not a number throws NumberFormatException.
        String[] apps=list.split(STEP_SEPARATOR);
        if(apps.length==0)
            return appsList;


        for(String app:apps){
            appsList.add(Integer.parseInt(app));
        }
        return appsList;
    }

    /**
     * Writes the values joined by "-" with no trailing separator; a null or empty list gives "".
     */
    public static String intListToString(List<Integer> intList){
        StringBuilder patternStrBuilder=new StringBuilder();

        if(intList==null || intList.size()==0)
            return "";

        for(int i=0;i<intList.size();i++){
            patternStrBuilder.append(intList.get(i));
            if(i!=intList.size()-1){
                patternStrBuilder.append(STEP_SEPARATOR);
            }
        }
        return patternStrBuilder.toString();
    }

}
