// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// The shop shown at the top of a service screen.
package com.qiyukf.unicorn.api.pop;

public class ShopEntrance {
    private final String name;
    private final String logo;

    private ShopEntrance(Builder builder) {
        this.name = builder.name;
        this.logo = builder.logo;
    }

    public static class Builder {
        private String name;
        private String logo;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public ShopEntrance build() {
            return new ShopEntrance(this);
        }
    }
}
