// Stand-in for autoplayvideos (com.allattentionhere.autoplayvideos), not served by the registries
// here: the adapter base for an AAH_CustomRecyclerView's rows. Written from the app's calls only.
package com.allattentionhere.autoplayvideos;

import android.support.v7.widget.RecyclerView;

public abstract class AAH_VideosAdapter extends RecyclerView.Adapter<AAH_CustomViewHolder> {
}
