package com.velneria.timapi;

import com.velneria.timapi.constants.LoyaltyFunctionType;

/**
 * Loyalty information data object.
 */
public class LoyaltyInformation {

   /**
    * The arrays are stored as passed and the getters return the same instances.
    */
   private final byte[] value;
   private final String loyaltyInfoType;
   private final LoyaltyFunctionType loyaltyFunctionType;
   private final byte[] loyaltyNumber;

   /**
    * Full constructor
    *
    * @param value               loyalty function information
    * @param loyaltyInfoType     loyalty function type
    * @param loyaltyFunctionType type of loyalty function
    * @param loyaltyNumber       identification number of the loyalty application
    */
   public LoyaltyInformation(byte[] value,
                             String loyaltyInfoType,
                             LoyaltyFunctionType loyaltyFunctionType,
                             byte[] loyaltyNumber) {
      this.value = value;
      this.loyaltyInfoType = loyaltyInfoType;
      this.loyaltyFunctionType = loyaltyFunctionType;
      this.loyaltyNumber = loyaltyNumber;
   }

   /**
    * Minimal constructor
    *
    * @param value           loyalty function information
    * @param loyaltyInfoType loyalty function type
    */
   public LoyaltyInformation(byte[] value, String loyaltyInfoType) {
      this.value = value;
      this.loyaltyInfoType = loyaltyInfoType;
      // The minimal form leaves the function type and loyalty number null.
      this.loyaltyFunctionType = null;
      this.loyaltyNumber = null;
   }

   /**
    * Copy constructor
    *
    * @param loyaltyInformation the instance to copy
    */
   public LoyaltyInformation(LoyaltyInformation loyaltyInformation) {
      // The copy shares the value and loyaltyNumber arrays with the source.
      this.value = loyaltyInformation.value;
      this.loyaltyInfoType = loyaltyInformation.loyaltyInfoType;
      this.loyaltyFunctionType = loyaltyInformation.loyaltyFunctionType;
      this.loyaltyNumber = loyaltyInformation.loyaltyNumber;
   }

   /**
    * @return loyalty function information
    */
   public byte[] getValue() {
      return value;
   }

   /**
    * @return loyalty function type
    */
   public String getLoyaltyInfoType() {
      return loyaltyInfoType;
   }

   /**
    * @return type of loyalty function
    */
   public LoyaltyFunctionType getLoyaltyFunctionType() {
      return loyaltyFunctionType;
   }

   /**
    * @return identification number of the loyalty application
    */
   public byte[] getLoyaltyNumber() {
      return loyaltyNumber;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();

      sb.append(this.getClass().getCanonicalName());
      sb.append("(");
      sb.append("value=").append(ConversionHelper.byteOrNullToHexString(value)).append("'");
      sb.append(" loyaltyInfoType='").append(loyaltyInfoType).append("'");
      sb.append(" loyaltyFunctionType=").append(loyaltyFunctionType);
      sb.append(" loyaltyNumber=").append(ConversionHelper.byteOrNullToHexString(loyaltyNumber)).append("'");
      sb.append(")");

      return sb.toString();
   }
}
