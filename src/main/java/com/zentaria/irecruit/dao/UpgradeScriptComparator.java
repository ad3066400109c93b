/*
 * Orders upgrade script file names numerically by the version range in their names, first by
 * starting version and then by ending version.
 */
package com.zentaria.irecruit.dao;

import android.util.Log;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UpgradeScriptComparator implements Comparator {

    @SuppressWarnings("unused")
	private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

    /**
     * For "app_upgrade_2-3.sql", group 1 is 2 and group 2 is 3. The leading and trailing .* let
     * any prefix and suffix match.
     */
    private Pattern upgradePattern = Pattern.compile(".*_upgrade_([0-9]+)-([0-9]+).*");
    
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareFileNames((String)arg0, (String)arg1);
    }

    public int compareFileNames(String file1, String file2) {
        Matcher m1 = upgradePattern.matcher(file1);
        Matcher m2 = upgradePattern.matcher(file2);
        // A name that does not match is only logged, and the group call that follows then throws
        // IllegalStateException.
        if ( !m1.matches() ) {
            Log.w(TAG, "could not parse upgrade script file: " + file1);
        }
        if ( !m2.matches() ) {
            Log.w(TAG, "could not parse upgrade script file: " + file2);
        }
        int version1Start = Integer.valueOf(m1.group(1));
        int version2Start = Integer.valueOf(m2.group(1));
        int version1End = Integer.valueOf(m1.group(2));
        int version2End = Integer.valueOf(m2.group(2));
        if ( version1Start == version2Start ) {
            if ( version1End == version2End ) {
                return 0;
            }
            return version1End < version2End ? -1 : 1;
        }
        // The numeric comparison puts 9-10 before 10-11, an order that plain string comparison
        // would reverse.
        return version1Start < version2Start ? -1 : 1;
    }
}
