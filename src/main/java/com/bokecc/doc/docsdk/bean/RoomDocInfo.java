/*
 * Describes one room document: its name, an integer sign and its page list, each Page holding one
 * image address; all fields are final.
 */
package com.bokecc.doc.docsdk.bean;

import java.util.List;

/**
 * 房间内一个文档：名称、签名和各页图片地址
 */
public class RoomDocInfo {
    private final String docName;
    private final int sign;
    /**
     * The list passed in is stored and returned as the same object.
     */
    private final List<Page> pages;

    public RoomDocInfo(String docName, int sign, List<Page> pages) {
        this.docName = docName;
        this.sign = sign;
        this.pages = pages;
    }

    public String getDocName() {
        return docName;
    }

    public int getSign() {
        return sign;
    }

    public List<Page> getPages() {
        return pages;
    }

    public static class Page {
        private final String src;

        public Page(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }
    }
}
