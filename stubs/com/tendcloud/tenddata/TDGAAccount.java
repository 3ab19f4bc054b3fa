// Replacement for the TalkingData game analytics SDK: the player's account. The last one set is the
// current one, named in every session record.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public enum AccountType { ANONYMOUS }

    private static TDGAAccount current;
    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        Log.i(TalkingDataGA.TAG, "account " + accountId);
        return current;
    }

    static String currentId() {
        return current == null ? null : current.accountId;
    }

    public void setAccountType(AccountType type) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " type=" + type);
    }
}
