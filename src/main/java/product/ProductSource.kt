package product

/** Where the ride graph's product pair reads products from (app.geo.PairSource). */
interface ProductSource

/** Where the ride graph's provider pair keeps products (app.geo.ProviderPair). */
interface ProductStore
