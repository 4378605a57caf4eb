// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// A product a consultation is about.
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
