package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of recommended games; the page number and size are set by the client after reading.
 */
public class GameList {
    private int currentPage;
    @SerializedName("Games")
    private List<AGame> games;
    private int pageSize;

    public List<AGame> getGames() {
        return games;
    }

    public void setCurrentPage(int value) {
        currentPage = value;
    }

    public void setPageSize(int value) {
        pageSize = value;
    }
}
