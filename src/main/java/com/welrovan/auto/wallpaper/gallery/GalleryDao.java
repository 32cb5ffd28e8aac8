package com.welrovan.auto.wallpaper.gallery;

import java.util.List;

/** What the gallery source shows: the chosen photos. */
public class GalleryDao {
    private final GalleryDatabase database;

    GalleryDao(GalleryDatabase database) {
        this.database = database;
    }

    /**
     * Same list and order as ChosenPhotoDao.getAll.
     */
    public List<ChosenPhoto> getPhotos() {
        return database.chosenPhotoDao().getAll();
    }
}
