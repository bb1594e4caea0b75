package com.melnovex.app.cdat;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.melnovex.app.cdat.activity.MainActivity;

import org.junit.Test;

public class HomeScreensTest extends AppTest {

    @Test
    public void triageHomeListsTheDoctorsPatients() {
        MainActivity a = open(MainActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
