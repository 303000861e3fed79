package jp.co.draralor.nrkj;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Station-name input: romaji typed in the search field becomes hiragana. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Roma2KanaTest {
    @Test
    public void convertsRomajiByLongestMatch() {
        assertEquals("とうきょう", Roma2Kana.convert("toukyou"));
        // a doubled consonant gives a small tsu and keeps the second consonant for the next syllable
        assertEquals("っか", Roma2Kana.convert("kka"));
        // full-width letters are folded to ASCII first
        assertEquals("しながわ", Roma2Kana.convert("ｓｈｉｎａｇａｗａ"));
    }
}
