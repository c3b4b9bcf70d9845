/*
 * Declares two shared string constants, "accounts" and "gradeId", for use as keys.
 */
package com.pelvano.student.keys;

public class UserKeys {
    
    public static final String ACCOUNTS_KEY = "accounts";
    
    public static final String GRADE_ID_KEY = "gradeId";

}
