package com.tx.addcontact.view.sonview.my.member;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the app opens but whose content the project does not define: a plain activity.
 */
public class ExchangecodeActivity extends AppCompatActivity {
}
