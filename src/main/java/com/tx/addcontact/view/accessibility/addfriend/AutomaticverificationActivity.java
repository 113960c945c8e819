package com.tx.addcontact.view.accessibility.addfriend;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the app opens but whose content the project does not define: a plain activity.
 */
public class AutomaticverificationActivity extends AppCompatActivity {
}
