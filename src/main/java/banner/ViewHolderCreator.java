package banner;

/**
 * 轮播图（MZBannerView）每一页的ViewHolder工厂：每页调用一次 createViewHolder 生成该页的holder。
 */
public interface ViewHolderCreator<VH> {
    VH createViewHolder();
}
