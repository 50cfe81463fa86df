package offer

/** A product offered for a ride; made by a ProductOfferFactory, which nothing implements yet. */
class ProductOffer

/** The options a product is offered with. */
class OfferOptions
