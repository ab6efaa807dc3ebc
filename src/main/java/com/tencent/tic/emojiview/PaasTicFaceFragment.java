/*
 * Inflates the face layout and shows the filter string of each emoji in TUIKit's list as a
 * plain-text grid cell. Taps go to an optional listener: a cell sends the emoji at the same
 * position, and the delete view sends onEmojiDelete.
 */
package com.tencent.tic.emojiview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.tic.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a grid of TUIKit's faces and a delete key, reported to the listener.
 */
public class PaasTicFaceFragment extends Fragment {

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int customGroupId, Emoji emoji);

        void onEmojiDelete();
    }

    private OnEmojiClickListener mListener;

    public void setListener(OnEmojiClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paastic_fragment_face, container, false);
        // Held final for the click handler, which indexes it by grid position. codes is built in
        // the same order, so cell i always stands for emojis.get(i).
        final List<Emoji> emojis = FaceManager.getEmojiList();
        List<String> codes = new ArrayList<>();
        for (Emoji emoji : emojis) {
            codes.add(emoji.getFilter());
        }
        GridView grid = view.findViewById(R.id.passtic_face_grid);
        // The adapter holds only the strings; simple_list_item_1 draws each one as a line of text,
        // not an image.
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, codes));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener, a tap does nothing.
                if (mListener != null) {
                    mListener.onEmojiClick(emojis.get(position));
                }
            }
        });
        // The delete view sits outside the grid, so deleting has its own handler and carries no
        // position.
        view.findViewById(R.id.passtic_face_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmojiDelete();
                }
            }
        });
        return view;
    }
}
