/*
 * Builds one page of the chooser: four thumbnails whose picture numbers follow from the page index
 * held in the fragment arguments. Each tap goes to the hosting activity through
 * SelectionFragmentCallback. newInstance stores the index, onCreate reads it back, and onAttach
 * binds the callback before the view is built.
 */
package com.dalrelio.coloringglittergirls.selection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.infocombinat.coloringlib.ImageSaver;
import com.dalrelio.coloringglittergirls.R;
import com.dalrelio.coloringglittergirls.util.Common;

public class SelectionFragment extends Fragment {
    private static final int ITEMS_PER_PAGE = 4;
    private int pageI;

    private SelectionFragmentCallback mCallback;
    /**
     * Passing pageI through the arguments lets the page index survive when the fragment is
     * recreated.
     */
    static SelectionFragment newInstance(int pageI) {
        SelectionFragment pageFragment = new SelectionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("pageI", pageI);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageI = getArguments().getInt("pageI");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the callback fails here with a message that names it.
            mCallback = (SelectionFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SelectionFragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selection_fragment, null);

        // Views are looked up as imageView0 to imageView3, and picture numbers start at 1; for
        // example, page 2 with j 3 gives 2 * 4 + 3 + 1 = 12.
        for (int j = 0; j < ITEMS_PER_PAGE; j++) {

            View thumbnail = view.findViewById(
                    getResources()
                            .getIdentifier("imageView" + j, "id", getActivity().getPackageName()));
            new Common(getContext())
                    .loadBitmapToImageSelection(
                            ((ImageView) thumbnail),
                            "bitmaps",
                            "" + (pageI * ITEMS_PER_PAGE + j + 1)
                    );
            final int picNumber = pageI * ITEMS_PER_PAGE + j + 1;
            thumbnail.setOnClickListener(
                    v -> {
                        if (mCallback != null) {
                            mCallback.onImageClick(picNumber);
                        }
                    }
            );

        }
        return view;
    }

    private Bitmap loadBitmap(int picNumber) {
        ImageSaver imageSaver = new ImageSaver(getActivity())
                .setFileName("1_pic_" + picNumber + "m.png")
                .setDirectoryName("bitmaps");
        Bitmap bitmap = imageSaver.load();
        if (bitmap != null)
            return bitmap;
        else
            return Common.loadBitmapImageFromAsset(getActivity(), "1/pic_m/" + picNumber);
    }

}
