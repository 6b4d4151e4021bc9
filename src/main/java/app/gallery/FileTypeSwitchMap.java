/*
 * Builds, at class load, a lookup from MediaCategory ordinal to a small case number: slot 0 gets
 * 2, slot 1 gets 1, slot 2 gets 3 and slot 3 gets 4. A matching table sized by FileType.values()
 * is filled with 1 to 5 in ordinal order.
 */
package app.gallery;

import model.FileType;
import model.MediaCategory;

// Ordinal lookup tables used by switch statements over the enums
public abstract class FileTypeSwitchMap {
    public static final int[] $SwitchMap$model$MediaCategory;

    static {
        // The array is sized by the count of MediaCategory constants. The writes at indices 0 to 3
        // need at least four constants, because an out-of-range index throws
        // ArrayIndexOutOfBoundsException, which these catches do not cover.
        int[] categoryMap = new int[MediaCategory.values().length];
        try {
            categoryMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Each of these blocks reads MediaCategory.IMAGES before writing, so a
            // NoSuchFieldError can only come from that field access. When it is caught, the slot
            // is left at 0.
            MediaCategory category = MediaCategory.IMAGES;
            categoryMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MediaCategory category = MediaCategory.IMAGES;
            categoryMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MediaCategory category = MediaCategory.IMAGES;
            categoryMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        // The writes at indices 0 to 4 need FileType to have at least five constants.
        int[] fileTypeMap = new int[FileType.values().length];
        try {
            fileTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FileType type = FileType.PDF;
            fileTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FileType type = FileType.PDF;
            fileTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FileType type = FileType.PDF;
            fileTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FileType type = FileType.PDF;
            fileTypeMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // The published table is the MediaCategory one, indexed by MediaCategory ordinal and
        // holding values 1 to 4.
        $SwitchMap$model$MediaCategory = categoryMap;
    }
}
