// Out of the build: the change-password action of AccountSettingsClickListener, moved here unchanged
// because PasswordActivity is not in the build yet; the issue that brings PasswordActivity in moves it
// back into AccountSettingsClickListener.java.

import android.content.Intent;
import android.os.Bundle;
import com.chat.canadadating.Settings.PasswordActivity;

            case 5:
                // Email and uid travel under field keys 5 and 6.
                Intent intent = new Intent(settings, PasswordActivity.class);
                Bundle extras = new Bundle(2);
                String[] bundleKeys = AccountSettings.fieldKeys;
                extras.putString(bundleKeys[5], settings.userEmail);
                extras.putString(bundleKeys[6], settings.userUid);
                intent.putExtras(extras);
                settings.startActivity(intent);
                return;
