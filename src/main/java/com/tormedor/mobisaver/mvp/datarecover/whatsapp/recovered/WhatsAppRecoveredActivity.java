/*
 * Lists recovered WhatsApp chats grouped by date and filters them as the user types in a search
 * field. The activity builds the views, creates the presenter and hands it to setPresenter. From
 * then on the presenter drives the screen through the view callbacks. showLoading, showContent and
 * showEmpty switch the multi-state container. showRecords installs an adapter over the list it
 * passes, and refreshList redraws the rows after that list changes. Each change to the search text
 * goes to presenter.filter, and the adapter reads presenter.getKeyword when it binds rows.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * The WhatsApp chats recovered into the app's record store, searchable by sender and text. A row
 * opens the chat in WhatsAppRDActivity.
 */
public class WhatsAppRecoveredActivity extends BaseActivity implements WhatsAppRecoveredContract.WhatsAppRecoveredView {
    private WhatsAppRecoveredContract.WhatsAppRecoveredPresenter presenter;
    /**
     * Stays null until showRecords runs, so refreshList must not be called before showRecords.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView mRvDatas;
    private MultiStateView mSvState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_recovered);

        Toolbar toolbar = findViewById(R.id.tl_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_whatsapp_recovered_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSvState = findViewById(R.id.sv_state);
        mSvState.setEmptyIcon(R.drawable.whatsapp_gray);
        mRvDatas = findViewById(R.id.rv_datas);
        mRvDatas.setLayoutManager(new WrapContentLinearLayoutManager(context));

        presenter = new WhatsAppRecoveredPresenterImpl();
        // The presenter is assigned before the search listener below is installed, because that
        // listener calls presenter.filter on every text change.
        setPresenter(presenter);

        SearchView searchView = findViewById(R.id.sv_search);
        // Expands the search field at once, then drops the focus that expanding gives it so the
        // keyboard does not open when the screen appears.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                presenter.filter(newText);
                return false;
            }
        });
    }

    @Override
    public void showRecords(List<DateGroup> records) {
        // Each call builds a new adapter. It gets the presenter so rows can read the current
        // keyword for highlighting.
        adapter = new WhatsAppRecoveredAdapter(context, records, presenter);
        mRvDatas.setAdapter(adapter);
    }

    @Override
    public void refreshList() {
        // Redraws every row against the list last given to showRecords, which the presenter
        // changes in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        mSvState.showEmpty();
    }

    @Override
    public void showLoading() {
        mSvState.showLoading();
    }

    @Override
    public void showContent() {
        mSvState.showContent();
    }
}
