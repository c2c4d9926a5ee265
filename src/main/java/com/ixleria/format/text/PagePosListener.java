/*
 * Listener on the current page range that recomputes the previous and next page ranges around it,
 * then redraws the engine, so canPrev, canNext and page text lookups see fresh neighbours.
 */
package com.ixleria.format.text;

class PagePosListener implements PageListener {

    final TxtEngine owner;

    PagePosListener(TxtEngine engine) {
        this.owner = engine;
    }

    @Override
    public void onChanged() {
        //获取上一页页面指针
        owner.prevRange.assign(owner.pageRange);
        // A failed lookup leaves the neighbour as (-1, -1), the marker that canPrev and canNext
        // test through isUnset.
        if (!owner.pager.pageAt(owner.pageRange.getStart(), owner.prevRange)) {
            owner.prevRange.setRange(-1, -1);
        }
        //获取下一页页面指针
        owner.nextRange.assign(owner.pageRange);
        if (!owner.pager.moveTo(owner.pageRange.getEnd(), owner.nextRange)) {
            owner.nextRange.setRange(-1, -1);
        }
        //刷新
        owner.redraw();
    }
}
