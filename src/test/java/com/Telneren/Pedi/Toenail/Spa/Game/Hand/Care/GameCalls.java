package com.Telneren.Pedi.Toenail.Spa.Game.Hand.Care;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays the game's part. It starts the activity under Robolectric, then calls the
 * activity's methods by name, as Unity does, from the file named by -Dcalls: one call a line, the
 * method name and then its String arguments, separated by spaces. What the game hears is logged
 * by UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCalls {
    @Test
    public void play() throws Exception {
        ActivityController<ManicureForGirls_UnityPlayerActivity> controller =
                Robolectric.buildActivity(ManicureForGirls_UnityPlayerActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            Method method = find(words[0], words.length - 1);
            if (method == null) {
                System.out.println("No such method: " + line.trim());
                continue;
            }
            method.invoke(controller.get(), (Object[]) Arrays.copyOfRange(words, 1, words.length));
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    private static Method find(String name, int arguments) {
        for (Method method : ManicureForGirls_UnityPlayerActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments
                    && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }
}
