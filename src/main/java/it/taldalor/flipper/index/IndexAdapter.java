/*
 * Adapter that shows each article as a row holding its text and page number, and reports that
 * row's page string to a listener when tapped. onBindViewHolder fills the holder's views and then
 * calls bind, so the click handler captures the page of the row currently shown.
 */
package it.taldalor.flipper.index;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.taldalor.sfogliatore.R;
import it.libero.rest.model.articles.ArticleData;

import java.util.ArrayList;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.ViewHolder> {

    private OnItemClickListener mListener;
    /**
     * Stored as given, not copied, and getItemCount reads its size.
     */
    ArrayList<ArticleData> mIndexList;

    public IndexAdapter(ArrayList<ArticleData> listIndex, OnItemClickListener listener) {

        mIndexList = listIndex;
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView indexTitle;
        TextView indexNum;

        public ViewHolder(View v) {

            super(v);
            indexTitle = v.findViewById(R.id.index_item_name);
            indexNum = v.findViewById(R.id.index_page_num);
        }

        /**
         * Called on every bind because holders are recycled. Replacing the click listener each
         * time keeps a reused row from reporting the page of the item it showed before.
         */
        public void bind(final OnItemClickListener listener, final String selectedPage) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(selectedPage);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_index_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Content is parsed as HTML and flattened to plain text, so tags are dropped and entities
        // are decoded.
        holder.indexTitle.setText(Html.fromHtml(mIndexList.get(position).getContent()).toString());
        holder.indexNum.setText(mIndexList.get(position).getPage());
        holder.bind(mListener, mIndexList.get(position).getPage());
    }

    @Override
    public int getItemCount() {

        return mIndexList.size();
    }

    public interface OnItemClickListener{

        void onItemClick(String item);
    }
}
