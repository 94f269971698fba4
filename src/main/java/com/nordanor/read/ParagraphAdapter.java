/*
 * Feeds the drawer's RecyclerView with paragraphs, colouring the row whose id equals
 * currentParagraphId with paone and every other row with patwo. Tapping a name sends its id to the
 * NavigationCallBack. Callers must call clearItems, then setCurrentParagraphId, then setItems:
 * clearing resets the id, and setItems appends rather than replaces.
 */
package com.nordanor.read;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordanor.read.core.NavigationCallBack;
import com.nordanor.read.util.Paragraph;

import java.util.ArrayList;
import java.util.List;

public class ParagraphAdapter extends RecyclerView.Adapter<ParagraphAdapter.ParagraphViewHolder> {

    /**
     * The adapter's own list; setItems copies entries into it with addAll.
     */
    private List<Paragraph> paragraphList;
    private NavigationCallBack callback;
    /**
     * 0 after clearItems, which highlights no row unless some paragraph has id 0.
     */
    private int currentParagraphId;

    public ParagraphAdapter(){
        paragraphList = new ArrayList<>();
    }

    public void setCurrentParagraphId(int currentParagraphId) {
        this.currentParagraphId = currentParagraphId;
    }

    @Override
    public ParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        return new ParagraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParagraphViewHolder holder, int position) {
        holder.bind(paragraphList.get(position));
    }

    public void setCallback(NavigationCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return paragraphList.size();
    }

    /**
     * Appends; calling it twice without clearItems shows every paragraph twice.
     */
    public void setItems(List<Paragraph> items){
        paragraphList.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        currentParagraphId = 0;
        paragraphList.clear();
        notifyDataSetChanged();
    }

    public class ParagraphViewHolder extends RecyclerView.ViewHolder{

        private TextView paragraphName;
        private RelativeLayout itemCard;

        public ParagraphViewHolder(View itemView) {
            super(itemView);
            paragraphName = itemView.findViewById(R.id.paragraph_name);
            itemCard = itemView.findViewById(R.id.item_cart);
        }

        public void bind(final Paragraph paragraph){
            Log.d("ParagraphAdapterBind", String.valueOf(System.currentTimeMillis()));
            // Each bind sets the colour both ways, because recycled views keep the previous row's
            // background.
            if (paragraph.getId() == currentParagraphId) {
                itemCard.setBackgroundColor(itemView.getResources().getColor(R.color.paone));
            } else {
                itemCard.setBackgroundColor(itemView.getResources().getColor(R.color.patwo));
            }
            paragraphName.setText(paragraph.getName());
            paragraphName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCallback must have been called before any tap. The rebind afterwards
                    // refreshes the row colours.
                    callback.startFragment(paragraph.getId());
                    notifyDataSetChanged();
                }
            });
        }
    }

}
