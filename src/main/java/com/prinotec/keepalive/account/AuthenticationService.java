/*
 * Exposes an account authenticator through a bound Android service, so the system's account
 * framework reaches the inner AccountAuthenticator through the binder that onBind returns.
 * onCreate builds the authenticator and sets the running flag, and onDestroy clears that flag. The
 * authenticator reads the flag through isRunning before it starts the keep-alive service in
 * addAccount. Most authenticator callbacks return empty bundles. The removal check hands back the
 * base class's answer and schedules a SyncTask one minute later on the main looper.
 */
package com.prinotec.keepalive.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.keepalive.KeepAliveController;
import app.keepalive.sync.SyncTask;
import app.log.Logger;
import app.report.ErrorReporter;

public class AuthenticationService extends Service {

  /**
   * Assigned in onCreate, which the system runs before it calls onBind.
   */
  public AccountAuthenticator accountAuthenticator;
  /**
   * True from onCreate until onDestroy; addAccount reads it through isRunning.
   */
  public boolean running;

  /**
   * Static so the inner authenticator can query the enclosing instance's flag; a null argument
   * throws NullPointerException.
   */
  public static boolean isRunning(AuthenticationService authenticationService) {
    return authenticationService.running;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return this.accountAuthenticator.getIBinder();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.accountAuthenticator = new AccountAuthenticator(this);
    running = true;
  }

  @Override
  public void onDestroy() {
    // Cleared before super.onDestroy, so a later addAccount call on this instance no longer starts
    // the keep-alive service.
    running = false;
    super.onDestroy();
    Logger.log("permanent AuthenticationService onDestroy:" + this);
  }

  /**
   * A non-static inner class, so it can reach the enclosing service through
   * AuthenticationService.this.
   */
  public class AccountAuthenticator extends AbstractAccountAuthenticator {
    public AccountAuthenticator(Context context) {
      super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String str) {
      String message = "permanent editProperties accountType:" + str;
      return new Bundle();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String str, String str2, String[] strArr, Bundle bundle) throws NetworkErrorException {
      Logger.log("permanent accountType:" + str);
      // Adding an account starts the keep-alive service and reports only while the enclosing
      // service is live. The returned bundle is empty either way.
      if (AuthenticationService.isRunning(AuthenticationService.this)) {
        KeepAliveController.startKeepAliveService();
        ErrorReporter.report();
      }
      return new Bundle();

    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
      return new Bundle();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String str, Bundle bundle) throws NetworkErrorException {
      return new Bundle();
    }

    @Override
    public String getAuthTokenLabel(String str) {
      Logger.log("permanent getAuthTokenLabel:" + str);
      return "AuthTokenLabel";
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String str, Bundle bundle) throws NetworkErrorException {
      return new Bundle();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strArr) throws NetworkErrorException {
      return new Bundle();
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account) throws NetworkErrorException {
      // The base class's answer is returned unchanged. The checks below only read it.
      Bundle accountRemovalAllowed = super.getAccountRemovalAllowed(accountAuthenticatorResponse, account);
      if (accountRemovalAllowed != null && accountRemovalAllowed.containsKey("booleanResult") && !accountRemovalAllowed.containsKey("intent")) {
        boolean z = accountRemovalAllowed.getBoolean("booleanResult");
        if (z) {
          new StringBuilder("permanent getAccountRemovalAllowed:").append(accountRemovalAllowed.getBoolean("booleanResult")).toString();
        }
      }
      // Run a follow-up task on the main thread one minute later
      new Handler(Looper.getMainLooper()).postDelayed(new SyncTask(this), 60000L);
      return accountRemovalAllowed;
    }
  }
}
