package com.tx.addcontact;

import com.tx.addcontact.view.accessibility.addfriend.WechatAddNearbyActivity;
import com.tx.addcontact.view.main.activity.MainActivity;
import com.tx.addcontact.view.sonview.home.AddFriendsTalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void loggedOutTilesOpenTheirScreens() {
        MainActivity main = Ui.launch(R.id.tabhome);
        Ui.tap(main, R.id.nearby);
        Ui.follow(main, WechatAddNearbyActivity.class);
        Ui.tap(main, R.id.addfriendstalk);
        Ui.follow(main, AddFriendsTalkActivity.class);
    }
}
