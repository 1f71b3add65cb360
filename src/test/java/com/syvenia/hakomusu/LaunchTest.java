package com.syvenia.hakomusu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.syvenia.mdlExtension.mdlButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherIntentOpensSelectScreenWithStageButtons() throws Exception {
        Activity activity = LaunchApp.launch();

        assertTrue(activity instanceof ActivitySelect);
        List<mdlButton> buttons = new ArrayList<>();
        collect(activity.findViewById(R.id.tlyt_select_main), buttons);
        assertEquals(12, buttons.size());
        assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
    }

    static void collect(View view, List<mdlButton> out) {
        if (view instanceof mdlButton) out.add((mdlButton) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
