/*
 * Shows ten preset texts, each with its own copy button that puts that text on the clipboard
 * through ReminderActivity.copyToClipboard and then shows a short toast, plus a close button that
 * finishes the screen. All the wiring happens once in onCreate, which also makes the status bar
 * transparent so the layout draws beneath it. Buttons and texts are paired only by their id
 * suffix: copytextN copies textN. The ten handlers share no state and can fire in any order.
 */
package com.tx.addcontact.view.sonview.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tx.addcontact.R;
import com.tx.addcontact.view.sonview.my.login.ReminderActivity;

public class AddFriendsTalkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends_talk);

        // The window is fetched once for the API 21+ branch; the API 19–20 branch calls
        // getWindow() again, which returns the same window.
        Window window = this.getWindow();

//5.0以上  透明状态栏，内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so all three calls are needed for the
            // transparent colour to show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lays content out under the status bar while keeping the bar
            // visible, so any top spacing must come from the layout itself.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19–20 has no setStatusBarColor, so the system translucent bar is used instead;
            // below API 19 the status bar is left unchanged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        // Every id used in this method must exist in activity_add_friends_talk, because
        // findViewById returns null for a missing id and the chained setOnClickListener would then
        // throw NullPointerException during onCreate.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Declared final so the anonymous listener can capture it; its text is read at click time,
        // so the copy reflects whatever the TextView shows at that moment.
        final TextView text1 = findViewById(R.id.text1);
        findViewById(R.id.copytext1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A static helper on another activity does the copy; this activity is passed as the
               // Context.
               ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text1.getText().toString());
                // The toast is shown unconditionally after the copy call, without checking any
                // outcome.
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();


            }
        });
        // Pairs 2 to 10 repeat the same pattern; adding a row needs a new textN/copytextN pair in
        // the layout and a matching block here.
        final TextView text2 = findViewById(R.id.text2);
        findViewById(R.id.copytext2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text2.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();
            }
        });
        final TextView text3 = findViewById(R.id.text3);
        findViewById(R.id.copytext3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text3.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();


            }
        });
        final TextView text4 = findViewById(R.id.text4);
        findViewById(R.id.copytext4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text4.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();

            }
        });
        final TextView text5 = findViewById(R.id.text5);
        findViewById(R.id.copytext5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text5.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();

            }
        });
        final TextView text6 = findViewById(R.id.text6);
        findViewById(R.id.copytext6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text6.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();

            }
        });
        final TextView text7 = findViewById(R.id.text7);
        findViewById(R.id.copytext7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text7.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();


            }
        });
        final TextView text8 = findViewById(R.id.text8);
        findViewById(R.id.copytext8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text8.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();


            }
        });
        final TextView text9 = findViewById(R.id.text9);
        findViewById(R.id.copytext9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text9.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();


            }
        });
        // Last pair; like the others, clicking copytext10 copies only text10 and never touches the
        // other nine texts.
        final TextView text10 = findViewById(R.id.text10);
        findViewById(R.id.copytext10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderActivity.copyToClipboard(AddFriendsTalkActivity.this,text10.getText().toString());
                Toast.makeText(AddFriendsTalkActivity.this,"复制成功",Toast.LENGTH_SHORT).show();


            }
        });
    }
}
