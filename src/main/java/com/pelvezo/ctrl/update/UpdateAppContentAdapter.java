/*
 * Shows update notes as a list, one row per entry, each in the item layout's text view. Before
 * display, a full-width semicolon is appended to every entry except the last.
 */
package com.pelvezo.ctrl.update;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvezo.R;

public class UpdateAppContentAdapter extends RecyclerView.Adapter<UpdateAppContentAdapter.ContentViewHolder>{


    /**
     * The same array the caller passed, not a copy; the constructor edits it in place.
     */
    private String[] content;

    public UpdateAppContentAdapter(String[] txt){
        this.content = txt;
        // The guard keeps an empty array from indexing element 0. Example: {a, b, c} becomes {a；,
        // b；, c}; a one-element array is left as is, since the loop does not run and i stays 0.
        if (txt.length > 0) {
            int i;
            for (i=0;i < txt.length - 1;i++){
                this.content[i] = txt[i]+"；";
            }
            // After the loop, i is the last index; this keeps the last entry without the
            // separator.
            this.content[i] = txt[i];
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.updateapp_content_list,parent,false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder,int position){
        holder.hintContent.setText(content[position]);
    }

    @Override
    public int getItemCount(){
        return content.length;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        TextView hintContent;
        public ContentViewHolder(View itemView){
            super(itemView);
            hintContent = (TextView) itemView.findViewById(R.id.update_content_item);
        }
    }
}
