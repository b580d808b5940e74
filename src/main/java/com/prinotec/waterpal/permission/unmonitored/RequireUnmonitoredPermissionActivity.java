/*
 * Shows a permission-request dialog from an otherwise empty activity and ends the activity when
 * that dialog is dismissed. onCreate builds the dialog, attaches a listener that calls finish,
 * then shows it; onStop also calls finish.
 */
package com.prinotec.waterpal.permission.unmonitored;

import com.prinotec.cnframework.HBAlertDialog;
import app.keepalive.device.StatusBarUtils;
import app.permission.dialog.RequirePermissionDialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.prinotec.cnframework.HBActivity;

public final class RequireUnmonitoredPermissionActivity extends HBActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Transparent status is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.INSTANCE.setTransparentStatusBar(this);
        }
        HBAlertDialog dialog = new RequirePermissionDialog(this, false);
        dialog.setAntiLeakOnDismissListener(new FinishOnDismissListener());
        showDialog(dialog);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing here ends the activity as soon as it is no longer visible, so it does not come
        // back later with no dialog.
        finish();
    }

    // Closes the activity once the permission dialog is dismissed.
    final class FinishOnDismissListener extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
        FinishOnDismissListener() {
            // The arity 1 given to the Kotlin Lambda base matches the single DialogInterface
            // parameter of Function1.
            super(1);
        }

        public final void onDismiss(DialogInterface dialogInterface) {
            RequireUnmonitoredPermissionActivity.this.finish();
        }

        @Override
        public Unit invoke(DialogInterface dialogInterface) {
            onDismiss(dialogInterface);
            return Unit.INSTANCE;
        }
    }
}
