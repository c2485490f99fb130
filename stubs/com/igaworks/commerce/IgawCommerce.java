/*
 * Stand-in for IGAWorks commerce's currency and payment method names.
 */
package com.igaworks.commerce;

public class IgawCommerce {
    public enum Currency { KR_KRW, US_USD, JP_JPY, EU_EUR, UK_GBP, CH_CHY, TW_TWD, HK_HKD }

    public enum IgawPaymentMethod { CreditCard, BankTransfer, MobilePayment }
}
