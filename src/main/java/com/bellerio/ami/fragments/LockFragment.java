/*
 * Runs a calculator screen that doubles as the app's passcode lock. loadPasscode reads
 * LockDetails/uid once. When nothing is stored, passcodeSet stays 0, digits are simply typed, and
 * = saves a four-character entry as the passcode. When a value exists, passcodeSet becomes 1 and
 * the keys act as a calculator; once a result's text equals the stored code plus ".0", the
 * dashboard opens and this screen closes. Until the read returns, passcodeSet is 0, so the keys
 * behave as in the not-set mode.
 */
package com.bellerio.ami.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bellerio.ami.R;
import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.models.LockDTO;
import com.bellerio.ami.models.UserProfileInfo;
import com.bellerio.ami.util.AppSharedPreference;

public class LockFragment extends Activity {

    private UserProfileInfo userProfileInfo;
    /**
     * Holds the left operand, and after = it holds the result.
     */
    private double firstNumber;
    private TextView display;
    /**
     * STARTOVER means the next digit replaces the display, NONE means a number is being typed, and
     * the rest record the pending operator.
     */
    private enum Operation {ADD, SUBTRACT, MULTIPLY, DIVIDE, STARTOVER, NONE}

    private Operation operation;
    private boolean startOver = true;
    @BindView(R.id.add)
    public Button add;
    @BindView(R.id.button9)
    public Button button9;
    @BindView(R.id.button8)
    public Button button8;
    @BindView(R.id.button7)
    public Button button7;
    @BindView(R.id.divide)
    public Button divide;
    @BindView(R.id.button6)
    public Button button6;
    @BindView(R.id.button5)
    public Button button5;
    @BindView(R.id.button4)
    public Button button4;
    @BindView(R.id.multiply)
    public Button multiply;
    @BindView(R.id.button3)
    public Button button3;
    @BindView(R.id.button2)
    public Button button2;
    @BindView(R.id.button1)
    public Button button1;
    @BindView(R.id.subtract)
    public Button subtract;
    @BindView(R.id.button0)
    public Button button0;
    @BindView(R.id.delete)
    public Button delete;
    @BindView(R.id.decimal)
    public Button decimal;
    @BindView(R.id.equals)
    public Button equals;
    AppSharedPreference appSharedPreference;


    /**
     * Both listeners are field initialisers, so they exist before onCreate calls init to attach
     * them.
     */
    View.OnClickListener operationButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            operationButtonClick(v);
        }
    };
    View.OnClickListener numberButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            numberButtonClick(v);
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockk);
        ButterKnife.bind(this);
        // Supplies the user id used by saveToFirebase; loadPasscode reads the uid from
        // FirebaseAuth instead.
        userProfileInfo = AppSharedPreference.getUserDetails(getApplicationContext());
        display = (TextView) findViewById(R.id.display);
        operation = Operation.STARTOVER;
        decimal = (Button) findViewById(R.id.decimal);
        appSharedPreference = new AppSharedPreference();
        // Listeners are attached before the asynchronous passcode read starts.
        init();
        loadPasscode();
    }

    /**
     * Stored with ".0" appended, so it matches how a double converts to text in equalButtonClick.
     */
    private String passCode;
    private int passcodeSet = 0;

    private void init() {
//Set Listener
        button0.setOnClickListener(numberButtonClick);
        button1.setOnClickListener(numberButtonClick);
        button2.setOnClickListener(numberButtonClick);
        button3.setOnClickListener(numberButtonClick);
        button4.setOnClickListener(numberButtonClick);
        button5.setOnClickListener(numberButtonClick);
        button6.setOnClickListener(numberButtonClick);
        button7.setOnClickListener(numberButtonClick);
        button8.setOnClickListener(numberButtonClick);
        button9.setOnClickListener(numberButtonClick);
        decimal.setOnClickListener(numberButtonClick);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButtonClick(v);
            }
        });
        divide.setOnClickListener(operationButtonClick);
        subtract.setOnClickListener(operationButtonClick);
        add.setOnClickListener(operationButtonClick);
        multiply.setOnClickListener(operationButtonClick);
        equals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                equalButtonClick(v);
            }
        });
    }

    /**
     * Resets only the display and mode. firstNumber is left as it is, but the next = in STARTOVER
     * mode replaces it anyway.
     */
    public void deleteButtonClick(final View view) {
        display.setText("0");
        operation = Operation.STARTOVER;
        decimal.setEnabled(true);
    }

    /**
     * In set mode, parses the display as the left operand, clears the display and records the
     * operator. An empty display or a lone "." is ignored, so parseDouble never sees them; "2."
     * parses as 2.0.
     */
    public void operationButtonClick(final View view) {
        if (passcodeSet == 1) {
            if (!TextUtils.isEmpty(display.getText().toString()) && !display.getText().toString().equals(".")) {
                Log.d("Text operation ", display.getText().toString());
                firstNumber = Double.parseDouble(display.getText().toString());
                decimal.setEnabled(true);
                display.setText("");
                // An unexpected id leaves the previous operation in place.
                switch (view.getId()) {
                    case R.id.add:
                        operation = Operation.ADD;
                        break;
                    case R.id.subtract:
                        operation = Operation.SUBTRACT;
                        break;
                    case R.id.multiply:
                        operation = Operation.MULTIPLY;
                        break;
                    case R.id.divide:
                        operation = Operation.DIVIDE;
                        break;
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please enter four number digit password to enter in the application.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For example, 12 then + then 3 then = gives firstNumber 15.0 and shows "15.0". Division by
     * zero follows double rules and shows Infinity or NaN.
     */
    public void equalButtonClick(final View view) {
        if (passcodeSet == 1) {
            if (!TextUtils.isEmpty(display.getText().toString()) && !display.getText().toString().equals(".")) {
                Log.d("Text equals ", display.getText().toString());
                decimal.setEnabled(true);
                final double secondNumber = Double.parseDouble(display.getText().toString());
                switch (operation) {
                    case ADD:
                        firstNumber += secondNumber;
                        break;
                    case SUBTRACT:
                        firstNumber -= secondNumber;
                        break;
                    case MULTIPLY:
                        firstNumber *= secondNumber;
                        break;
                    case DIVIDE:
                        firstNumber /= secondNumber;
                        break;
                    default:
                        // With no pending operator, the typed number becomes the result, which is
                        // how entering 1234 and = produces "1234.0".
                        firstNumber = secondNumber;
                }
                display.setText(firstNumber + "");
                operation = Operation.STARTOVER;
                // A 4-digit passcode shows as e.g. "1234.0" after evaluation
                if (display.getText().length() == 6) {
                    // passCode is non-null here, because passcodeSet only becomes 1 together with
                    // it.
                    if (passCode.equals(display.getText().toString())) {
                        display.setText("0");
                        operation = Operation.STARTOVER;
                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                        finish();
                    }
                }
            }
        } else {
            // Exactly four characters are needed, and numberButtonClick blocks "." in this mode,
            // so these are digits. Because a display reading exactly "0" is cleared before each
            // digit, a leading zero never survives.
            if (display.getText().length() == 4) {
                saveToFirebase(display.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Please enter four number digit password to enter in the application.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends the pressed key's text to the display, with separate rules for the not-set and set
     * modes.
     */
    public void numberButtonClick(final View view) {
        Log.d("Text btn ", display.getText().toString());
        if (display.getText().toString().equalsIgnoreCase("0")) {
            display.setText("");
        }
        final Button pressedButton = (Button) view;
        if (pressedButton.getText().equals("DEL")) {
            if (!TextUtils.isEmpty(display.getText().toString())) {
                display.setText("0");
                operation = Operation.STARTOVER;
                decimal.setEnabled(true);
            }
        }
        // In not-set mode, digits are appended without a length cap; only equalButtonClick
        // enforces the four-character rule.
        if (passcodeSet == 0) {
            if (!pressedButton.getText().equals(".")) {
                display.append(pressedButton.getText() + "");
                Log.d("Text btn 11 ", display.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Please enter four number digit password to enter in the application.", Toast.LENGTH_SHORT).show();
            }

        } else {
            //after an operation, the display must be cleared for the next number
            if (operation == Operation.STARTOVER) {
                display.setText("");
                operation = Operation.NONE;
            }

            // Once a "." is present, the decimal key is disabled; the operation, = and delete
            // handlers re-enable it.
            if (pressedButton.getText().equals(".") || display.getText().toString().contains(".")) {
                decimal.setEnabled(false);
            }
            display.append(pressedButton.getText() + "");
        }
    }

    /**
     * Shows a simple notice whose single OK button only dismisses it.
     */
    public void showDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        //Setting Dialog Title
        alertDialog.setTitle(title);
        //Setting Dialog Message
        alertDialog.setMessage(message);
        //Setting "OK" Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Writes LockDTO(code, "1") under LockDetails/userId without waiting for the result, keeps a
     * local copy, and then closes the screen. The in-memory passCode and passcodeSet updates
     * therefore only last until finish takes effect.
     */
    public void saveToFirebase(String message) {
        DatabaseReference lockDetailsRef = FirebaseDatabase.getInstance().getReference("LockDetails");
        LockDTO lockDTO = new LockDTO(message, "1");
        lockDetailsRef.child(userProfileInfo.getUserId()).setValue(lockDTO);
        AppSharedPreference.saveLockCode(LockFragment.this, message);
        Toast.makeText(getApplicationContext(), "Passcode is stored.", Toast.LENGTH_SHORT).show();
        passCode = message + ".0";
        passcodeSet = 1;
        display.setText("0");
        operation = Operation.STARTOVER;
        decimal.setEnabled(true);
        finish();
    }

    public void loadPasscode() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // A single read; getCurrentUser() must be non-null at this point.
        FirebaseDatabase.getInstance().getReference("LockDetails").child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node reads as null, which is the only case that starts the
                // set-passcode flow.
                if (dataSnapshot.getValue() == null) {
                    passcodeSet = 0;
                    showDialog("Set App Password", "Type your passwords(4 Characters) into Calculator and press = to confirm.");
                } else {
                    passcodeSet = 1;
                    LockDTO lockDTO = dataSnapshot.getValue(LockDTO.class);
                    // Appending ".0" makes "1234" comparable with the "1234.0" text that
                    // equalButtonClick produces.
                    passCode = lockDTO.getNumbers() + ".0";
                    AppSharedPreference.saveLockCode(getApplicationContext(), passCode);
                    Log.d("TAG", "Lock details loaded");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unread, a stored passcode must not be taken for none and set anew.
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
