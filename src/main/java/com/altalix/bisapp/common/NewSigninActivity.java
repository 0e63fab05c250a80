/*
 * Sign-in screen. The button reads both fields, and when neither is empty HttpVolleyClass posts
 * them to the login path. Volley delivers the reply string on the main thread to processResponse,
 * which parses it as JSON. On status_code 0 it stores userid, username, role, authtoken and
 * userSession true in the "User Registration" preferences and closes the screen. The reply's
 * message is shown whenever it parses.
 */
package com.altalix.bisapp.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altalix.bisapp.R;
import com.altalix.bisapp.network.HttpVolleyClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the user id and password with the server. A reply with status_code 0 starts the session
 * in the "User Registration" preferences and closes the screen.
 */
public class NewSigninActivity extends AppCompatActivity {

    private EditText userIdEditText, passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_signin);
        userIdEditText = findViewById(R.id.userIdEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        findViewById(R.id.signinButton).setOnClickListener(view -> signin());
    }

    private void signin() {
        // Only the user id is trimmed; the password is sent exactly as typed, spaces included.
        String userid = userIdEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // Nothing is sent while a field is empty.
        if (userid.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.fill_both_fields, Toast.LENGTH_LONG).show();
            return;
        }
        // Volley failures, such as an unreachable server, only show network_error and leave the
        // screen open with its fields as they are.
        new HttpVolleyClass(getApplicationContext()).callVolleyLogin(this::processResponse,
                error -> Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show(),
                userid, password);
    }

    private void processResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            // Any status_code other than 0 leaves the preferences untouched and the screen open,
            // but its message is still shown below.
            if (jsonObject.getInt("status_code") == 0) {
                SharedPreferences.Editor editor = getSharedPreferences("User Registration", MODE_PRIVATE).edit();
                editor.putString("userid", jsonObject.getString("userid"));
                editor.putString("username", jsonObject.getString("username"));
                editor.putInt("role", jsonObject.getInt("role"));
                editor.putString("authtoken", jsonObject.getString("authtoken"));
                editor.putBoolean("userSession", true);
                editor.apply();
                finish();
            }
            // Uses the application context because finish() may already have been called above.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            // Malformed JSON or a missing key makes getString or getInt throw, and the user sees
            // network_error. If a key is missing after status 0, nothing is saved, because apply()
            // is never reached.
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
        }
    }
}
