package com.rentevel.Utils;

import static org.junit.Assert.assertEquals;

import com.rentevel.host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SharedTest extends AppHost {

    // Stored settings: a saved list reads back, and storing the password keeps the username.
    @Test
    public void storedValuesReadBack() {
        Shared shared = new Shared(context());
        shared.saveArrayList(new ArrayList<>(Arrays.asList("shoes", "bags")), "recent");
        assertEquals(Arrays.asList("shoes", "bags"), new Shared(context()).getArrayList("recent"));
        shared.setKeyUsername("asha");
        shared.setPassword("asha123");
        assertEquals("asha", shared.getKeyUsername());
    }
}
