/*
 * Holds News rows and a total from a JSON stream, exposed through ListEntity, and defines six
 * DATA_TYPE String constants that this class itself never reads.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewsList extends Entity implements ListEntity {
    // 头条DATA_TYPE
    public static final String DATA_TYPE_NEWS = "news";
    /**
     * Each constant is a plain String, so comparisons against it need equals rather than ==.
     */
    public static final String DATA_TYPE_TICKED = "ticket";
    public static final String DATA_TYPE_SECOND_MARKET = "second_market";
    public static final String DATA_TYPE_BUILD_MATE = "build_mate";
    public static final String DATA_TYPE_LEASEHOLD = "leasehold";
    public static final String DATA_TYPE_TRAVEL = "travel";

    private int total;
    /**
     * Starts empty; getList and getRows return this same object.
     */
    private List<News> rows = new ArrayList<News>();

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

    public List<News> getRows() {
        return rows;
    }

    public void setRows(List<News> rows) {
        this.rows = rows;
    }

    public static NewsList parse(InputStream inputStream) {
        String json = FileUtils.readInStream(inputStream);
        return JacksonUtil.jsonToObject(json, NewsList.class);
    }
}
