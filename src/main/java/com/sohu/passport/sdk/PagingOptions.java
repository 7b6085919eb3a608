/*
 * Holds page size, offset and ratio for a paged request. The nested Builder's chained setters fill
 * its fields, and the constructor copies them into the new instance.
 */
package com.sohu.passport.sdk;

public class PagingOptions {
    public int pageSize;
    public int offset;
    public float ratio;

    public PagingOptions(Builder builder) {
        this.offset = builder.offset;
        this.pageSize = builder.pageSize;
        this.ratio = builder.ratio;
    }


    public static class Builder {
        public int offset = 0;

        public int pageSize = 10;

        public float ratio = 0f;

        public PagingOptions build() {
            return  new PagingOptions(this);
        }

        /**
         * Overwrites anything set earlier, so new Builder().setPageSize(20).buildDefault() still
         * yields page size 10, offset 0 and ratio 0.
         */
        public PagingOptions buildDefault() {
            setOffset(0);
            setPageSize(10);
            setRatio(0f);
            return build();
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }
    }

}
