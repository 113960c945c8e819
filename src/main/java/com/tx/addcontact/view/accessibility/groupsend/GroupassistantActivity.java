package com.tx.addcontact.view.accessibility.groupsend;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the app opens but whose content the project does not define: a plain activity.
 */
public class GroupassistantActivity extends AppCompatActivity {
}
