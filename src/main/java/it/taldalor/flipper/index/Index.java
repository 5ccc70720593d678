/*
 * Shows a list of index entries for one edition and hands the chosen page back to the caller.
 * onCreate wires the list and the close button, reads the "timone" parcelable from the launching
 * intent and calls getIndex. getIndex requests the edition's articles and fills the list once the
 * response arrives. Tapping an entry sets RESULT_OK with that entry's page string under
 * OSELEECTED_PAGE and finishes. The close button and the back key finish without setting a result.
 */
package it.taldalor.flipper.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.db.models.Section;
import it.taldalor.sfogliatore.R;
import it.libero.rest.CallAPI;
import it.libero.rest.ResponseInterface;
import it.libero.rest.model.articles.ArticleData;
import it.libero.rest.model.articles.ArticlesResponse;
import it.libero.rest.model.timone.Timone;

import java.util.ArrayList;
import java.util.List;

public class Index extends Activity{

    /**
     * Extra key under which the tapped entry's page string is returned to the caller.
     */
    public static final String OSELEECTED_PAGE = "selected_page";
    public static final int REQUEST_CODE = 109;

    private static final String TAG = "Section";

    private RecyclerView mRecyclerView;
    private IndexAdapter indexAdapter;

    private List<ArticleData> indexDataList;
    private Timone timone;

    private ImageView btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        mRecyclerView = findViewById(R.id.index_list);
        btn_close = findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.abc_fade_in);
                view.startAnimation(myAnim);
                chiudiMaschera();
            }
        });

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Must be present and carry an edition with an id, because getIndex dereferences it
        // without a null check.
        timone = getIntent().getParcelableExtra("timone");
        getIndex();
    }

    public void getIndex(){

        // The list stays empty until onResponseLoaded installs an adapter. On failure it stays
        // empty and only a log line is written.
        CallAPI.Companion.getInstance().getArticles(this, timone.getEdition().getId().toString(), new ResponseInterface<ArticlesResponse>() {
            @Override
            public void onResponseLoaded(ArticlesResponse response) {
                indexDataList = response.getArticles();

                ArrayList<ArticleData> indexList = new ArrayList<>();
                for(ArticleData indexData : indexDataList){
                    // Keeps only articles whose type id is the string "2" and that have content,
                    // since the adapter renders content as text. For example, types "1", "2", "2"
                    // where the last one has no content give a single row.
                    if(indexData.getTypeId().equals("2") && indexData.getContent()!=null){
                        indexList.add(indexData);
                    }
                }

                indexAdapter = new IndexAdapter(indexList, new IndexAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String selectedPage) {
                        Intent intentReturn = new Intent();
                        intentReturn.putExtra(OSELEECTED_PAGE, selectedPage);
                        setResult(Activity.RESULT_OK, intentReturn);
                        finish();
                    }
                });
                mRecyclerView.setAdapter(indexAdapter);
            }

            @Override
            public void onResponseFailed(String errorMessagge) {
                Log.e(TAG, errorMessagge);
            }
        });

        // Runs right after the request is started, not when the response arrives.
        overridePendingTransition(R.anim.move_in_bottom, R.anim.move_in_bottom);
    }

    @Override
    public void onBackPressed() {

        chiudiMaschera();
    }

    private void chiudiMaschera(){

        // finish comes first so that the following overridePendingTransition applies to this
        // activity's exit animation.
        finish();
        overridePendingTransition(R.anim.move_out_left, R.anim.move_out_left);
    }

    /**
     * Returns the sections in input order, keeping only the first one seen for each section name,
     * so names A, B, A give [A, B]. Lookup uses List.contains, so the cost grows with the square
     * of the list size.
     */
    private ArrayList<Section> getAllUniqueSections(ArrayList<Section> sectionList) {

        ArrayList<Section> tmpSection = new ArrayList<Section>();
        ArrayList<String> forcompare = new ArrayList<>();

        for (Section type : sectionList) {

            if (!forcompare.contains(type.getSectionName())) {

                forcompare.add(type.getSectionName());
                tmpSection.add(type);
            }
        }

        return tmpSection;
    }
}
