package com.calbedor.mvp.base;

/**
 * Stand-in for the host MVP library's presenter base: it holds the view while it is attached and the model
 * it creates.
 */
public abstract class AbsBasePresenter<V, M extends IBaseModel> {

    private V view;
    private M model;

    public abstract M createModel();

    public void attachView(V view) {
        this.view = view;
        this.model = createModel();
    }

    public void detachView() {
        view = null;
    }

    /** The view, or null once it is detached. */
    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }
}
