/*
 * Holds InfoFavorite rows and a total from a JSON stream read by parse; getList, used through
 * ListEntity, returns the same list as getRows.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InfoFavoriteList extends Entity implements ListEntity {

    private int total;

    /**
     * Starts empty; setRows stores the given reference rather than a copy, so later changes to the
     * caller's list show here.
     */
    private List<InfoFavorite> rows = new ArrayList<>();

    @Override
    public List<?> getList() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InfoFavorite> getRows() {
        return rows;
    }

    public void setRows(List<InfoFavorite> rows) {
        this.rows = rows;
    }

    public static InfoFavoriteList parse(InputStream inputStream) {
        String json = FileUtils.readInStream(inputStream);
        return JacksonUtil.jsonToObject(json, InfoFavoriteList.class);
    }
}
