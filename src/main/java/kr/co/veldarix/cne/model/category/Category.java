package kr.co.veldarix.cne.model.category;

/**
 * A category of the category menus: its id, its name, its depth in the category tree and the id of
 * the category above it.
 */
public class Category {

    private String categoryId;
    private String categoryName;
    private int depth;
    private String parentCategoryId;

    public Category(String categoryId, String categoryName, int depth, String parentCategoryId) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.depth = depth;
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
