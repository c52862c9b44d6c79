/*
 * Fills a list with one row per effect and marks the row that is playing. getView refills recycled
 * rows on every call and sets both button tags to the row position, so one click handler can tell
 * which effect a click belongs to. The play label switches to stop for playingPosition, and
 * setPlayingPosition redraws every row to move that mark.
 */
package com.acotel.voice_changer_audio_effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gpaddy.hungdh.voicechange.R;

/** The effects, one row each: title, play button and save button (row position in their tags). */
public class MyMainAdapter extends BaseAdapter {

    // in the order of JNIInterface's effects
    private static final int[] TITLES = {R.string.effect_normal, R.string.effect_higher,
            R.string.effect_deeper, R.string.effect_echo};

    private Context context;
    /**
     * -1 matches no position, so every row shows the play label.
     */
    private int playingPosition = -1;

    public MyMainAdapter(Context context) {
        this.context = context;
    }

    /**
     * An index outside TITLES throws ArrayIndexOutOfBoundsException.
     */
    public static int getTitle(int position) {
        return TITLES[position];
    }

    /** Marks the row that plays (-1: none). */
    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    /** Releases the adapter when the screen closes. */
    public void release() {
        playingPosition = -1;
        context = null;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false);
        }
        ((TextView) row.findViewById(R.id.text_effect_title)).setText(TITLES[position]);
        Button play = (Button) row.findViewById(R.id.btn_play);
        play.setTag(position);
        play.setText(position == playingPosition ? R.string.label_stop : R.string.label_play);
        row.findViewById(R.id.btn_save).setTag(position);
        return row;
    }
}
