/*
 * Shows conversation detail rows in a RecyclerView, inflating one row layout per item with title
 * and value in the item's typeface and the note line hidden when empty. Items are only appended
 * through addItem, which notifies the insertion and scrolls the list given to the constructor to
 * the new row.
 */
package com.fendario.android.vr.owner.ui.conversation;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.utils.StyleUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationDetailItemAdapter extends RecyclerView.Adapter {

    /**
     * Backing list in display order; positions passed to onBindViewHolder index into it, so it
     * must only change together with a notify call.
     */
    private List<ConversationDetailItem> items = new ArrayList<>();
    private final RecyclerView recyclerView;

    public ConversationDetailItemAdapter(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_details_item, parent, false);
        return new NoteRecycler(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationDetailItem item = items.get(position);

        // The row root is cast to ViewGroup and its child views are looked up by id on every bind.
        ViewGroup container = (ViewGroup) ((NoteRecycler) holder).view;
        TextView title = container.findViewById(R.id.title);
        TextView value = container.findViewById(R.id.value);
        TextView note = container.findViewById(R.id.note);

        title.setText(item.title);
        title.setTypeface(item.textStyle);

        value.setText(item.value);
        value.setTypeface(item.textStyle);

        note.setText(item.note);
        // Visibility is set on every bind, so a recycled row that showed a note is hidden again
        // for an item with an empty one.
        StyleUtil.setVisibility(note, !TextUtils.isEmpty(item.note));
    }

    public void addItem(@NonNull ConversationDetailItem item) {
        items.add(item);
        int index = items.indexOf(item);
        // Notifying before scrolling lets the RecyclerView know about the new row before it is
        // asked to scroll to it.
        notifyItemInserted(index);
        recyclerView.scrollToPosition(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class NoteRecycler extends RecyclerView.ViewHolder {

        public View view;

        public NoteRecycler(View view) {
            super(view);
            this.view = view;
        }
    }
}
