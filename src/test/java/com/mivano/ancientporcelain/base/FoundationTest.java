package com.mivano.ancientporcelain.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivano.ancientporcelain.base.mvp.BaseLazyFragment;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.TextSizeCheckUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void preferencesKeepObjectsAndPrimitivesUntilCleared() {
        UserBean user = new UserBean();
        user.setUserToken("tok");
        user.setUserId(7);
        SharedPreferencesUtil.putData("user", user);
        SharedPreferencesUtil.putData("isFirstIn", false);
        UserBean read = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        assertEquals("tok", read.getUserToken());
        assertEquals(7, read.getUserId());
        assertFalse((boolean) SharedPreferencesUtil.getData("isFirstIn", true));
        SharedPreferencesUtil.clear();
        assertEquals(null, ((UserBean) SharedPreferencesUtil.getData("user", new UserBean())).getUserToken());
        assertTrue((boolean) SharedPreferencesUtil.getData("isFirstIn", true));
    }

    @Test
    public void buttonIsEnabledOnlyWhileAllFieldsHoldText() {
        EditText tel = new EditText(RuntimeEnvironment.getApplication());
        EditText code = new EditText(RuntimeEnvironment.getApplication());
        TextView btn = new TextView(RuntimeEnvironment.getApplication());
        TextSizeCheckUtil.getInstance().setBtn(btn).addAllEditText(tel, code);
        assertFalse(btn.isEnabled());
        tel.setText("13800000000");
        assertFalse(btn.isEnabled());
        code.setText("1234");
        assertTrue(btn.isEnabled());
        tel.setText("");
        assertFalse(btn.isEnabled());
    }

    public static class LazyFragment extends BaseLazyFragment {
        int loads;

        @Override public int getContentView() { return android.R.layout.simple_list_item_1; }
        @Override public void initView(View view) { }
        @Override public void initListener() { }
        @Override public void initData() { }
        @Override public void onLazyLoad() { loads++; }
    }

    @Test
    public void lazyFragmentLoadsOnceWhenFirstVisible() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LazyFragment fragment = new LazyFragment();
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.loads);
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }
}
