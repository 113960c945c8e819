package com.tx.addcontact.view.sonview.my.member;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the membership (billing) screen: a plain activity that sells nothing.
 */
public class MemberActivity extends AppCompatActivity {
}
