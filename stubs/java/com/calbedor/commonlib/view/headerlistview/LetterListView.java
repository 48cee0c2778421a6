package com.calbedor.commonlib.view.headerlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** Stand-in for the host's letter index: a column of letters; a tap jumps to the letter's section. */
public class LetterListView extends LinearLayout {

    /** A letter of the index and the section it jumps to. */
    public static class LetterEntity {
        public String letter;
        public String data;
        public int section;
    }

    public interface OnLetterListener {
        void onLetter(LetterEntity letter);
    }

    public LetterListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setLetters(List<LetterEntity> letters, final OnLetterListener listener) {
        removeAllViews();
        for (final LetterEntity letter : letters) {
            TextView view = new TextView(getContext());
            view.setText(letter.letter);
            view.setPadding(16, 4, 16, 4);
            view.setOnClickListener(v -> listener.onLetter(letter));
            addView(view);
        }
    }
}
