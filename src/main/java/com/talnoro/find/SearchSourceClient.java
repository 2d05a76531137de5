package com.talnoro.find;

/**
 * An interface for accepting updates to SearchSources.
 */
public interface SearchSourceClient {

    /**
     * Set the SearchSource's new value.
     *
     * @param searchSource The changed SearchSource.
     */
    void setSearchSource(SearchSource searchSource);
}
