/*
 * Lists the campaigns of one Tag in a RecyclerView and, when one is tapped, passes that campaign,
 * its tag and the tag's directory path to CampaignManager.doAction. The Tag comes from the
 * arguments set by newInstance and is read in onCreate. The view, adapter and touch listener are
 * all built in onViewCreated.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.MultiCampaignAdapter;
import com.garriza.ui.view.MyLinearLayoutManager;
import com.garriza.util.MyUtils;

public class MultiCampaignFragment extends Fragment {
    public static final String TAG = MultiCampaignFragment.class.getName();
    private static final String ARG_TAG = "tag";
    private RecyclerView rvCampaigns;
    private Tag tag;

    public static MultiCampaignFragment newInstance(Tag tag) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TAG, tag);

        MultiCampaignFragment fragment = new MultiCampaignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, tag stays null, and onViewCreated would then fail on
            // tag.getCampaigns(), so the fragment must be built through newInstance.
            tag = getArguments().getParcelable(ARG_TAG);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multicampaign, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCampaigns = (RecyclerView) view.findViewById(R.id.rvCampaigns);

        // The adapter and the click handler read the same tag.getCampaigns() list, so a tapped
        // position indexes the campaign that row shows.
        MultiCampaignAdapter multiCampaignAdapter = new MultiCampaignAdapter(getActivity(), this, tag.getCampaigns());
        rvCampaigns.setAdapter(multiCampaignAdapter);
        rvCampaigns.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        rvCampaigns.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(), rvCampaigns, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The directory path is built from the tag's book id and trackable name, so each
                // tap resolves it afresh from the same tag.
                CampaignManager.doAction(getActivity(), MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(position), tag);

            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }
}
